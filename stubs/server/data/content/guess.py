# Stub backend sample Python work (content of a py work download).
import random

secret = random.randint(1, 100)
tries = 0
while True:
    guess = int(input("猜一个 1 到 100 的数："))
    tries += 1
    if guess < secret:
        print("小了")
    elif guess > secret:
        print("大了")
    else:
        print("猜对了！一共猜了", tries, "次")
        break
